package com.syrifen.liblibrary.ui.loading;

/**
 * Loading view of a screen, bound with BindLoading.
 */
public interface LoadingDialogView {
}
