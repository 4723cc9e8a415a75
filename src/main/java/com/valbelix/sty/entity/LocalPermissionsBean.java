package com.valbelix.sty.entity;

import java.util.List;

/**
 * The bundled permissions.json: each covered permission's name and its risk score.
 */
public class LocalPermissionsBean {

    private List<PermissionsBean> permissions;

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    /** One permission of permissions.json. */
    public static class PermissionsBean {

        private String name;
        private int score;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }
    }
}
