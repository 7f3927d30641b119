/*
 * Callback pair for selecting and deselecting a tab by integer id, where onItem also says whether
 * a click caused it.
 */
package com.tuya.smart.home.base.view;

public interface IHomeView {

    void onItem(int id, boolean fromClick);

    void offItem(int id);
}
