/*
 * Column-name constants for two SQLite tables, grouped in nested classes that extend BaseColumns,
 * so each also carries the platform _id and _count names. UserDao passes UserColumns.USERID to
 * queryForEq, so that string must match the column the User table actually stores.
 */
package com.torbeno.android.imei.data.db;

import android.provider.BaseColumns;

public class ColumnHelper {
    /**
     * User table column names. The stored strings differ from the field names (NICKNAME is
     * "_name"), so queries must use the constant, not a guess from the field name.
     */
    public static class UserColumns implements BaseColumns {
        public static final String USERID            = "_uid";
        public static final String NICKNAME          = "_name";
        public static final String APPELLATION       = "_appellation";
        public static final String SEX               = "_sex";
        public static final String USERAVATERIMG     = "_userAvaterImg";
        public static final String INTRODUCE         = "_introduce";
        public static final String BGURL             = "_bgUrl";
        public static final String AUTHSITE          = "_authSite";
        public static final String SKIN              = "_skin";
    }
    
    /**
     * Message table columns. Each of the eight slots _d0 to _d7 has two constants, a specific one
     * such as LOGO and a generic one such as DATA0, naming the same column. Changing one string
     * without its twin would split them into separate columns.
     */
    public static class MessageColumns implements BaseColumns {
        public static final String MID               = "_mid";
        public static final String TITLE             = "_title";
        public static final String TYPE              = "_type";
        public static final String DESC              = "_desc";
        public static final String STATUS            = "_status";
        public static final String INSERT_TIME       = "_time";
        /**
         * Holds the same string as UserColumns.USERID, so both tables use one name for this
         * column.
         */
        public static final String USERID            = "_uid";
        public static final String LOGO              = "_d0";
        public static final String IMG               = "_d1";
        public static final String TXT               = "_d2"; 
        public static final String DETAIL_URL        = "_d3";  
        public static final String MUID              = "_d4";
        public static final String WID               = "_d5";
        public static final String FID               = "_d6";
        public static final String RID               = "_d7";
        
        /**
         * Generic names for the eight columns mapped above: DATA0 equals LOGO, DATA3 equals
         * DETAIL_URL and DATA7 equals RID.
         */
        public static final String DATA0             = "_d0";
        public static final String DATA1             = "_d1";
        public static final String DATA2             = "_d2"; 
        public static final String DATA3             = "_d3";  
        public static final String DATA4             = "_d4";
        public static final String DATA5             = "_d5";
        public static final String DATA6             = "_d6";
        public static final String DATA7             = "_d7";
    }
}
