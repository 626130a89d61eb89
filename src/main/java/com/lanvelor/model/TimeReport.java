/*
 * Class with no members, whose instances carry meaning only by their type.
 */
package com.lanvelor.model;

public class TimeReport {
}
