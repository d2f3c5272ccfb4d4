/*
 * Points GeckoLib at the merchant's geometry, texture and animation files under the ixbenia
 * namespace via id(). The animatable argument is ignored, so every merchant uses the same three
 * paths.
 */
package com.ixbenia.blackmarketmerchant.client;

import com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant;
import com.ixbenia.blackmarketmerchant.entity.BlackmarketMerchantEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

public class BlackmarketMerchantModel extends GeoModel<BlackmarketMerchantEntity> {
	@Override
	public class_2960 getModelResource(BlackmarketMerchantEntity animatable) {
		return IxbeNiaBlackmarketMerchant.id("geo/entity/blackmarket_merchant.geo.json");
	}

	@Override
	public class_2960 getTextureResource(BlackmarketMerchantEntity animatable) {
		return IxbeNiaBlackmarketMerchant.id("textures/entity/blackmarket_merchant.png");
	}

	@Override
	public class_2960 getAnimationResource(BlackmarketMerchantEntity animatable) {
		return IxbeNiaBlackmarketMerchant.id("animations/entity/blackmarket_merchant.animation.json");
	}
}
