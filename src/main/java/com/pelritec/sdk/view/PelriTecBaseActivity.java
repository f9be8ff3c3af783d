/*
 * Base of the SDK's own activities (the account, payment and scan-code screens). It is an
 * AppCompatActivity, so the screens get the support fragment manager their fragments need, the
 * AppCompat widgets their layouts are cast to, and the lifecycle that PolymerizationLogin observes.
 */
package com.pelritec.sdk.view;

import androidx.appcompat.app.AppCompatActivity;

public class PelriTecBaseActivity extends AppCompatActivity {
}
