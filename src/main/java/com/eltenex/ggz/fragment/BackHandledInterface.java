/*
 * Callback through which a host is told which BackHandledFragment is selected.
 */
package com.eltenex.ggz.fragment;

public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment fragment);
}
