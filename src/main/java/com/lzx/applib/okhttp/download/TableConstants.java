/*
 * Names for the download database: file name, schema version, sort suffixes padded with spaces for
 * appending, table name and column names.
 */
package com.lzx.applib.okhttp.download;

interface TableConstants {

    String DATABASE = "database.db";
    int VERSION = 1;

    String ASC = " ASC ";
    String DESC = " DESC ";

    String TABLE_DOWNLOAD = "download";

    String ID = "_id";
    String ALL = "_all";
    String DONE = "_done";
    String REMOTE = "_remote";
    String LOCAL = "_local";
    String STATE = "_state";
    String OPERATION_TIME = "_operation";
    String OTHER = "_other";

}
