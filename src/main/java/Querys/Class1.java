/*
 * Creates one ApplicationMessages and one GeneralTools instance as static fields; the constructor
 * does nothing.
 */
package Querys;

import Tools.ApplicationMessages;
import Tools.GeneralTools;

public class Class1 {
    private static ApplicationMessages Ap       = new ApplicationMessages();
    private static GeneralTools Gt      = new GeneralTools(); 
    
    public Class1() {
    }
    
}
