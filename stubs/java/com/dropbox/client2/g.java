/*
 * Stand-in for the Dropbox SDK's entry metadata (DropboxAPI.Entry): the path (g), the children
 * of a listed folder (n) and the file name (a()).
 */
package com.dropbox.client2;

import java.util.List;

public class g
{
    public final String g;
    public List<g> n;

    g(String path)
    {
        this.g = path;
    }

    /** The last part of the path; "" for the root. */
    public String a()
    {
        return g.substring(g.lastIndexOf('/') + 1);
    }
}
