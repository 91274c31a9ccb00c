package com.teltanix.uranianastrolite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** FileChooser's rows: the entry's name over its detail line, in the given row layout. */
public class FileArrayAdapter extends ArrayAdapter<Option> {
    private final int layout;

    public FileArrayAdapter(Context context, int layout, List<Option> objects) {
        super(context, layout, objects);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Option o = getItem(position);
        ((TextView) view.findViewById(R.id.tvFileName)).setText(o.getName());
        ((TextView) view.findViewById(R.id.tvFileData)).setText(o.getData());
        return view;
    }
}
