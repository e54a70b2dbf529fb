package com.gallatec.daterangpicker.listener;

import com.gallatec.daterangpicker.DateScrollerDialog;

/**
 * Callback invoked when a date range is set in the date picker dialog.
 */
public interface OnDateSetListener {

	/**
	 * Time ChangeListener
	 * @param timePickerView the dialog
	 * @param maxTime the first selected time
	 * @param minTime the second selected time
	 */
	void onDateSet(DateScrollerDialog timePickerView, long maxTime, long minTime);
}
