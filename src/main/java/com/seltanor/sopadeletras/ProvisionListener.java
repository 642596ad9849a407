/*
 * Callbacks through which HKShop grants owned SKUs and revokes unowned ones, by type.
 */
package com.seltanor.sopadeletras;

import util.Purchase;

interface ProvisionListener
{

    void OnProvisionConsumible(Purchase purchase);
    void OnProvisionNoConsumible (Purchase purchase);
    void OnUnProvisionConsumible (String sku);
    void OnUnProvisionNoConsumible (String sku);
}
