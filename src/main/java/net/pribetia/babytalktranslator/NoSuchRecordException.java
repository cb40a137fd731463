/*
 * Checked exception, caught from Translation.loadByID to fall back to a random translation.
 */
package net.pribetia.babytalktranslator;

public class NoSuchRecordException extends Exception {

}
