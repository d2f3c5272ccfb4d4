package com.ixbenia.blackmarketmerchant.trade;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * Temporary merchant that holds a player's offers for the trade screen. It tracks no
 * experience and reacts to no trades.
 */
public final class MerchantTradeSession implements class_1915 {
    private class_1657 tradingPlayer;
    private class_1916 offers;

    public MerchantTradeSession(class_1657 player, class_1916 offers) {
        this.tradingPlayer = player;
        this.offers = offers;
    }

    @Override
    public void method_8259(class_1657 customer) {
        this.tradingPlayer = customer;
    }

    @Override
    public class_1657 method_8257() {
        return this.tradingPlayer;
    }

    @Override
    public class_1916 method_8264() {
        return this.offers;
    }

    @Override
    public void method_8261(class_1916 offers) {
        this.offers = offers;
    }

    @Override
    public void method_8262(class_1914 offer) {
        // Completed trades have no side effects.
    }

    @Override
    public void method_8258(class_1799 receivedStack) {
        // Nothing reacts to the selected stack.
    }

    @Override
    public int method_19269() {
        return 0;
    }

    @Override
    public void method_19271(int experience) {
        // No merchant experience is tracked.
    }

    @Override
    public boolean method_19270() {
        return false;
    }

    @Override
    public class_3414 method_18010() {
        return class_3417.field_15051;
    }

    @Override
    public boolean method_38069() {
        return false;
    }
}
