package com.valbelix.sty.Iface;

import com.valbelix.sty.entity.UIBean;

/**
 * Told which drawer entry was tapped.
 */
public interface INavigation {

    void onclick(UIBean.NavigateItemType type);
}
