// Stand-in for the card recogniser SDK's result (the vendor's SDK is not served): the recognised
// field names and their values, index for index.
package kernal.idcard.android;

import java.io.Serializable;

public class ResultMessage implements Serializable {

    public String[] fieldNames;
    public String[] fieldValues;

    public ResultMessage(String[] fieldNames, String[] fieldValues) {
        this.fieldNames = fieldNames;
        this.fieldValues = fieldValues;
    }
}
