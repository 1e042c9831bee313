/*
 * Empty public class that has only a no-argument constructor.
 */
package Cafe;

public class Class1 {
  public Class1() {
  }
}
