package com.teltanix.uranianastrolite;

/**
 * One entry of FileChooser's list: a folder, the parent entry or a backup file, with a line of
 * detail (kind or size and date) and its full path. Entries sort by name.
 */
public class Option implements Comparable<Option> {
    private final String name, data, path;
    private final boolean folder, parent;

    public Option(String name, String data, String path, boolean folder, boolean parent) {
        this.name = name;
        this.data = data;
        this.path = path;
        this.folder = folder;
        this.parent = parent;
    }

    public String getName() { return name; }

    public String getData() { return data; }

    public String getPath() { return path; }

    public boolean isFolder() { return folder; }

    public boolean isParent() { return parent; }

    @Override
    public int compareTo(Option o) {
        return name.toLowerCase().compareTo(o.getName().toLowerCase());
    }
}
