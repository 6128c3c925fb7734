// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the base of the kit's screens.
package com.netease.nim.uikit.communal.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {
}
