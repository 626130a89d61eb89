/*
 * Field-less class whose instances carry meaning only through their type.
 */
package com.lanvelor.model;

public class NetworkEvent {
}
