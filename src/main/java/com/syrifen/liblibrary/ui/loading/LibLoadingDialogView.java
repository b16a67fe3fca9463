package com.syrifen.liblibrary.ui.loading;

/**
 * Default loading view, used when a class has no BindLoading.
 */
public class LibLoadingDialogView implements LoadingDialogView {

    /**
     * Holds no state, so any instance does the same.
     */
    public LibLoadingDialogView() {
    }
}
