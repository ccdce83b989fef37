package com.vallator.market.ui.fragment;

/**
 * The credit tab: the server's web page.
 */
public class CreditFragment extends MarketFragment {
}
