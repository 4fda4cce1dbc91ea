/*
 * Lists languages, each row showing an English name and a native name from two parallel arrays,
 * and highlights the row whose code matches the current app language. The constructor seeds the
 * selected code from LocaleHelper.get_Language. Tapping a row applies that row's code through
 * LocaleHelper.setLocale, keeps the returned context, rereads the language and rebinds all rows.
 * Row position indexes all three arrays, so their order must line up.
 */
package com.Free.Music.Ringtones.Download.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.R;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {

    String[] english_array, language_array;

    Context context;

    /**
     * Row i uses code i, e.g. with the activity's arrays row 6 "Hindi" maps to "hi". The row count
     * comes from english_array, so it must not exceed these 17 codes.
     */
    String language_code[] = {"en", "ar", "bn", "fa", "fr", "de", "hi", "in", "it", "ja", "ko",
            "mr", "pt", "ru", "es", "ur", "vi"};

    String sel_lang = "en";


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.eng_text.setText(english_array[position]);
        holder.lang_text.setText(language_array[position]);

        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context field is replaced by the one setLocale returns, so later clicks and
                // reads use it.
                context = LocaleHelper.setLocale(context, language_code[position]);
                sel_lang=LocaleHelper.get_Language(context);
                // Rebinding every row reruns the comparison below, which moves the highlight to
                // the new language.
                notifyDataSetChanged();
            }
        });

        // Set on every bind because a recycled holder still carries the previous row's background.
        if (sel_lang.equalsIgnoreCase(language_code[position])) {
            holder.cell.setBackgroundResource(R.drawable.lang_sele_bg);
        } else {
            holder.cell.setBackgroundResource(R.drawable.item_bg_new);
        }

    }

    @Override
    public LanguageListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lang_list_item, viewGroup, false);
        return new LanguageListAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return english_array.length;
    }

    public LanguageListAdapter(Context context, String[] english_array, String[] language_array) {
        this.context = context;
        this.english_array = english_array;
        this.language_array = language_array;

        sel_lang=LocaleHelper.get_Language(context);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView eng_text, lang_text;
        public RelativeLayout cell;

        public ViewHolder(View view) {
            super(view);
            eng_text = (TextView) view.findViewById(R.id.eng_text);
            lang_text = (TextView) view.findViewById(R.id.lang_text);
            cell = (RelativeLayout) view.findViewById(R.id.cell);
        }
    }
}
