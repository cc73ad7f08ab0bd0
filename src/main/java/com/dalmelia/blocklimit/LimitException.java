/*
 * Unchecked exception that whetherUpperLimit catches and reports as an over-limit placement.
 */
package com.dalmelia.blocklimit;

public class LimitException extends RuntimeException {
}
