/*
 * Serializable value with author, title and body text, all three set by its one constructor.
 */
package com.raldazo.dq.ui.adapter.bean;

import java.io.Serializable;

public class SortContentBean implements Serializable {

    public String author;
    public String title;
    public String txtBody;

    public SortContentBean(String author, String title, String txtBody) {
        this.author = author;
        this.title = title;
        this.txtBody = txtBody;
    }
}
