// Stands in for the iOSDialog library (com.gdacciaro.iOSDialog); this is not that library's code.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {

    void onClick(iOSDialog dialog);
}
