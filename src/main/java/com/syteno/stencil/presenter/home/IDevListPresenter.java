package com.syteno.stencil.presenter.home;

/**
 * @ClassName: IDevListPresenter
 * @Description: 设备列表 Presenter
 */
public interface IDevListPresenter {
}
