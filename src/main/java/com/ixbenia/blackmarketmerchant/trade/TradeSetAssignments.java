/*
 * Records a merchant's trade set as one tag of the form ixbenia_trade_set:<id> and finds merchants
 * near a player. The get method returns the first non-blank id carried by such a tag, or the
 * fallback. The set method removes all prefixed tags before adding one, so there is at most one.
 * The findNearest method returns the entity with the lowest player.method_5858 value inside the
 * player's box grown by range, or null.
 */
package com.ixbenia.blackmarketmerchant.trade;

import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

/** Stores a merchant's trade set in its command tags and finds nearby merchants. */
public final class TradeSetAssignments {
    private static final String PREFIX = "ixbenia_trade_set:";

    private TradeSetAssignments() {
    }

    public static String get(BlackmarketMerchantEntity merchant, String fallback) {
        return merchant.method_5752().stream()
            .filter(tag -> tag.startsWith(PREFIX))
            .map(tag -> tag.substring(PREFIX.length()))
            .filter(id -> !id.isBlank())
            .findFirst()
            .orElse(fallback);
    }

    public static void set(BlackmarketMerchantEntity merchant, String tradeSet) {
        // Matching tags are copied to a list first, so they are not removed from the tag set while
        // it is still being streamed.
        merchant.method_5752().stream()
            .filter(tag -> tag.startsWith(PREFIX))
            .toList()
            .forEach(merchant::method_5738);
        // A blank tradeSet still adds the bare prefix, which get skips, so that merchant falls
        // back.
        merchant.method_5780(PREFIX + tradeSet);
    }

    public static BlackmarketMerchantEntity findNearest(class_3222 player, double range) {
        return player.method_37908()
            .method_8390(BlackmarketMerchantEntity.class, player.method_5829().method_1014(range), class_1309::method_5805)
            .stream()
            .min(Comparator.comparingDouble(player::method_5858))
            .orElse(null);
    }
}
