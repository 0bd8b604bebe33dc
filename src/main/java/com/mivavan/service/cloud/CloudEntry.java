package com.mivavan.service.cloud;

import java.util.List;

/**
 * One file or folder on a cloud service: its name, its path (or id) on the service and the path
 * (or id) of the folder holding it.
 */
public class CloudEntry
{
    public String name;
    public String path;
    public String parent;

    /**
     * Whether the list holds an entry with exactly this name.
     */
    public static boolean contains(List<CloudEntry> list, String name)
    {
        for (CloudEntry entry : list)
        {
            if (name.equals(entry.name))
                return true;
        }
        return false;
    }
}
