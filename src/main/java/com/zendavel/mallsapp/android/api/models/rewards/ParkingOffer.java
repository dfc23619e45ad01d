/*
 * Adds no fields, so a parking offer carries exactly PromotionOffer's data and behaviour.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import java.io.Serializable;

public class ParkingOffer extends PromotionOffer implements Serializable{
}
