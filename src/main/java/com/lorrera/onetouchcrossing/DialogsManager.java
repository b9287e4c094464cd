/*
 * Builds and shows the game's alert dialogs on a given activity: a welcome message with one OK
 * button, and a quit question whose Yes saves settings through GameData before finishing the
 * activity.
 */
package com.lorrera.onetouchcrossing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogsManager
{
	static void showWelcome(Activity activity)
	{
		// A null listener makes OK only dismiss the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.hello)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
	
	/**
	 * Yes stores the settings and closes the game; No only closes the dialog.
	 */
	static void showQuitDialog(final Activity activity)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.quit)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameData.saveSettings(activity);
						activity.finish();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}
}
