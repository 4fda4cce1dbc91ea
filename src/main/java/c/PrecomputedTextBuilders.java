/*
 * Makes a PrecomputedText parameter builder from a given text paint.
 */
package c;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextBuilders {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }
}
