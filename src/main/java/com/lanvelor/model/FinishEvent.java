/*
 * Has no fields, so receivers can act only on its type.
 */
package com.lanvelor.model;

public class FinishEvent {
}
