package com.syrifen.liblibrary.ui.act;

/**
 * Shared set-up for activities, bound with BindActivityInit.
 */
public interface ActivityCommentInit {
}
