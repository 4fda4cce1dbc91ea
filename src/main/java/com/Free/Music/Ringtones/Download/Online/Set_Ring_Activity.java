/*
 * Reuses the whole screen of Single_Ring_Activity and changes only where the tone file comes from:
 * a shared static list instead of a path string.
 */
package com.Free.Music.Ringtones.Download.Online;

import java.io.File;

/**
 * A tone of the downloaded list: Detail_List_Activity opens it with the tone's index in
 * Detail_List_Activity.listnew in "position_newValue" and its folder in "ringtypeval".
 * Single_Ring_Activity does the rest.
 */
public class Set_Ring_Activity extends Single_Ring_Activity {

    @Override
    File getToneFile() {
        return Detail_List_Activity.listnew.get(getIntent().getIntExtra("position_newValue", 0));
    }
}
