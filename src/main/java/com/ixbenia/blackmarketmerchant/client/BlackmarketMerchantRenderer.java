/*
 * Renders merchants through GeckoLib with BlackmarketMerchantModel, and the constructor sets the
 * inherited field_4673 to 0.35.
 */
package com.ixbenia.blackmarketmerchant.client;

import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BlackmarketMerchantRenderer extends GeoEntityRenderer<BlackmarketMerchantEntity> {
	public BlackmarketMerchantRenderer(class_5617.class_5618 renderManager) {
		super(renderManager, new BlackmarketMerchantModel());
		this.field_4673 = 0.35F;
	}
}
