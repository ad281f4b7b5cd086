/*
 * Holds the licence and privacy page addresses that AboutActivity opens.
 */
package com.galvevex.cashbook.ui;

interface Consts {

    String licenceUrl = "https://mockapi.eolink.com/YOUR_PROJECT_KEY/licence";
    String priUrl = "https://mockapi.eolink.com/YOUR_PROJECT_KEY/pri";
}
