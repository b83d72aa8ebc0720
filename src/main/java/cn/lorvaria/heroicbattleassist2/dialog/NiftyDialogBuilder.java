/*
 * A class with no fields or methods beyond the default constructor.
 */
package cn.lorvaria.heroicbattleassist2.dialog;

public class NiftyDialogBuilder {
}
