package com.vallator.market.bean;

import com.vallator.market.bean.main.MainBean;

/**
 * The popup's image and link: the same pair as MainBean.
 */
public class PopupBean extends MainBean {
}
