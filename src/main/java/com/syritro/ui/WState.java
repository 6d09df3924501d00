/*
 * Two outcomes: OK or CANCEL.
 */
package com.syritro.ui;

public enum WState
{
	OK,
	CANCEL;
}
