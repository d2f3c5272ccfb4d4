/*
 * Only on the client, registers BlackmarketMerchantRenderer's constructor as the renderer factory
 * for the merchant entity type registered in the common initializer.
 */
package com.ixbenia.blackmarketmerchant.client;

import com.ixbenia.blackmarketmerchant.IxbeNiaBlackmarketMerchant;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class IxbeNiaBlackmarketMerchantClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(IxbeNiaBlackmarketMerchant.BLACKMARKET_MERCHANT, BlackmarketMerchantRenderer::new);
	}
}
