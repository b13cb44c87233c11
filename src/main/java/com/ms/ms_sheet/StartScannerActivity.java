/*
 * An activity with no behaviour beyond AppCompatActivity's defaults.
 */
package com.ms.ms_sheet;

import androidx.appcompat.app.AppCompatActivity;

public class StartScannerActivity extends AppCompatActivity {
}
