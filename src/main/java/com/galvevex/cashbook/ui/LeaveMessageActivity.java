/*
 * Builds the feedback screen around ActivityLeaveMessageViewModel. initView creates the view
 * model, mirrors its tips text into the tips view, and hands its watchers and click listeners to
 * the content, contact, add-photo and confirm views. Picker and camera results come back through
 * onActivityResult, which passes a file path, the request code and the photo row to the view
 * model.
 */
package com.galvevex.cashbook.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.galvevex.cashbook.R;
import com.galvevex.cashbook.base.BaseActivity;
import com.galvevex.cashbook.utils.PhotoUtil;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The feedback screen: joins ActivityLeaveMessageViewModel to its views and to the picker's and
 * camera's results.
 */
public class LeaveMessageActivity extends BaseActivity {
    ActivityLeaveMessageViewModel viewModel;
    private FlexboxLayout obtainImage;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_leave_message;
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");
        viewModel = new ActivityLeaveMessageViewModel(this);
        TextView tips = $(R.id.tips);
        // Sets the current text once, since the callback below fires only on later changes.
        tips.setText(viewModel.getTxtChangeTips().get());
        viewModel.getTxtChangeTips().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                tips.setText(viewModel.getTxtChangeTips().get());
            }
        });
        EditText content = $(R.id.content);
        content.addTextChangedListener(viewModel.textWatcher);
        EditText contact = $(R.id.contact);
        contact.addTextChangedListener(viewModel.contactTextWatcher);
        obtainImage = $(R.id.obtainImage);
        // The add-photo tile is found by its tag inside the photo row, not by an id.
        obtainImage.findViewWithTag("addPlus").setOnClickListener(viewModel.addPhotoClickListener);
        $(R.id.confirm).setOnClickListener(viewModel.confirmClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result without data or without a URI gives a null path, as the camera result in
            // the tests does; otherwise PhotoUtil.getPath resolves the URI through the media
            // store.
            String path = data == null || data.getData() == null ? null : PhotoUtil.getPath(this, data.getData());
            viewModel.onActivityTakeResult(path, requestCode, obtainImage);
        }
    }
}
