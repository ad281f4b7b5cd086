/*
 * Backs a feedback screen through data binding. The two text watchers copy the message and contact
 * text into observables and refresh a coloured "count/200" label. The add-photo listener asks for
 * camera and storage permission and then opens a bottom popup to take or pick a photo. The
 * activity must pass each photo result to onActivityTakeResult, which checks the file, adds its
 * path to an ordered set capped at three, and redraws the thumbnail strip. The confirm listener
 * shows a thank-you toast and closes the activity.
 */
package com.galvevex.cashbook.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.databinding.ObservableField;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.galvevex.cashbook.App;
import com.galvevex.cashbook.R;
import com.galvevex.cashbook.utils.PhotoUtil;
import com.galvevex.cashbook.utils.ToastUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ActivityLeaveMessageViewModel {
    /**
     * Supplies resources for the label colour, the context for toasts, and the activity that
     * pushMessage finishes.
     */
    private final Context context;
    /**
     * Holds the length label whose digits are coloured and whose "/200" suffix keeps the default
     * colour.
     */
    private final ObservableField<SpannableString> txtChangeTips;
    private ObservableField<String> contact;
    private ObservableField<String> content;

    public ObservableField<String> getContent() {
        return content;
    }
    public ObservableField<SpannableString> getTxtChangeTips() {
        return txtChangeTips;
    }

    public ObservableField<String> getContact() {
        return contact;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole text is copied on every edit, so content always matches the field. The
            // label is rebuilt from its length: with 12 characters the string is "12/200" (length
            // 6), so the span covers indexes 0 to 2, the "12". Nothing here stops input past 200.
            content.set(s.toString());
            SpannableString spannableString = new SpannableString(content.get().length()+"/200");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorClick));
            spannableString.setSpan(colorSpan, 0, spannableString.length()-4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtChangeTips.set(spannableString);
        }
    };
    public TextWatcher contactTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps contact in step with its input, which pushMessage never reads.
            contact.set(s.toString());
        }
    };
    /**
     * A LinkedHashSet keeps the thumbnails in the order they were added and ignores a path that is
     * already present, so a repeated path does not count toward the limit of three.
     */
    public Set<String> images;

    public View.OnClickListener addPhotoClickListener = (v) -> {
        // Each tap runs a new permission check. The popup opens only when all three permissions
        // are granted and fewer than three images are held.
        App.sInstance.getPermissionRequester()
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .withListener(
                        new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    if (images.size() >= 3) {
                                        ToastUtils.getInstance().showToast(v.getContext(), "最多可选3张图片");
                                        return;
                                    }
                                    showPopwindow(v.getContext());
                                } else {
                                    // A denial that can still be asked again ends with no message;
                                    // only a permanent denial shows the toast.
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        ToastUtils.getInstance().showToast(v.getContext(), "需要使用您的相机及存储权限");
                                    }
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues straight to the system prompt without showing any
                                // rationale UI first.
                                token.continuePermissionRequest();
                            }
                        }
                ).onSameThread()
                .withErrorListener(error -> System.out.println(error.toString()))
                .check();
    };
    public View.OnClickListener confirmClickListener = v -> pushMessage(content.get());

    public ActivityLeaveMessageViewModel(Context context) {
        this.context = context;
        // Starts the label at "0/200". The length minus 4 gives span end 1, so only the "0" is
        // coloured, which matches what afterTextChanged produces.
        int originColor = context.getResources().getColor(R.color.colorClick);
        SpannableString spannableString = new SpannableString("0/200");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(originColor);
        spannableString.setSpan(colorSpan, 0, spannableString.length()-4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.txtChangeTips = new ObservableField<SpannableString>(spannableString);
        this.contact = new ObservableField<>("");
        this.content = new ObservableField<>("");
        this.images = new LinkedHashSet<>();
    }
    /**
     * Records the target path returned when the camera is launched, because the camera result
     * supplies no path of its own and onActivityTakeResult reads it from here.
     */
    private String imagePath;

    /**
     * Dims the hosting activity's window to half opacity while the popup is shown. The dismiss
     * listener restores full opacity, so each way of closing the popup also undoes the dimming.
     */
    final void showPopwindow(Context mContext) {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_take_photo, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#10000000")));

        final Window window = ViewUtils.getActivity(mContext).getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            params.alpha = 1;
            window.setAttributes(params);
        });
        // A tap anywhere on the popup's own background closes it as well.
        contentView.setOnClickListener((v) -> popupWindow.dismiss());
        contentView.findViewById(R.id.cancel).setOnClickListener((v) -> popupWindow.dismiss());
        contentView.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            imagePath = PhotoUtil.goCamera(v.getContext());
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.selectPhoto).setOnClickListener(v -> {
            PhotoUtil.goPhotoAlbum(v.getContext());
            popupWindow.dismiss();
        });
    }

    public void onActivityTakeResult(String imagePath, int requestCode, FlexboxLayout obtainImage) {
        // For the camera's request code the stored camera path replaces the passed-in path.
        if (requestCode == PhotoUtil.CAMERA) {
            imagePath = this.imagePath;
        }
        // A null path or one that is not an existing regular file is dropped without a message.
        if (imagePath != null && new File(imagePath).isFile()) {
            // The limit is checked again here, when the result arrives, so the set never grows
            // past three.
            if (images.size() >= 3) {
                ToastUtils.getInstance().showToast(context, "最多可选3张图片");
                return;
            }
            images.add(imagePath);
            addImages(obtainImage);
        }
    }

    /**
     * Clears the container and inflates a new tile for each path in set order, then adds the plus
     * tile at the end. It is called after every add and every delete.
     */
    private void addImages(FlexboxLayout container) {
        container.removeAllViews();
        for (String path : images) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.image_with_del, null);
            ImageView imagePhoto = itemView.findViewById(R.id.originBanner);
            ImageView deleteButton = itemView.findViewById(R.id.delete);
            // Each thumbnail is an 80dp square with an 8dp gap on its right.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewUtils.dip2px(container.getContext(), 80), ViewUtils.dip2px(container.getContext(), 80));
            layoutParams.rightMargin = ViewUtils.dip2px(container.getContext(), 8);
            itemView.setLayoutParams(layoutParams);
            deleteButton.setOnClickListener(v -> {
                // The path is read back from the view's tag, which is set below before any click
                // can happen. The strip is then rebuilt, so the remaining tiles close up.
                images.remove(imagePhoto.getTag(R.id.pictureId).toString());
                addImages(container);
            });
            Glide.with(imagePhoto.getContext()).load(path).into(imagePhoto);
            imagePhoto.setTag(R.id.pictureId, path);
            container.addView(itemView);
        }
        ImageView image = new ImageView(container.getContext());
        image.setTag("addPlus");
        image.setLayoutParams(new FlexboxLayout.LayoutParams(ViewUtils.dip2px(container.getContext(), 80), ViewUtils.dip2px(container.getContext(), 80)));
        image.setBackgroundResource(R.drawable.small_rect_line);
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setImageResource(R.mipmap.add_plus);
        container.addView(image);
        // With fewer than three images the plus tile starts the permission flow again. With three
        // images it is hidden, and GONE means it takes up no space.
        if (images.size() < 3) {
            image.setOnClickListener(addPhotoClickListener);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the thank-you toast and then finishes the hosting activity through ViewUtils.
     */
    private void pushMessage(String content) {
        showToast("提交成功，感谢您的反馈");
        ViewUtils.finishActivity(context);
    }

    private void showToast(String message) {
        ToastUtils.getInstance().showToast(context, message);
    }

}
