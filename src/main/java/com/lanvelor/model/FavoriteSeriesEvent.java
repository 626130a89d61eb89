/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.lanvelor.model;

public class FavoriteSeriesEvent {
}
