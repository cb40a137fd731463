package net.pribetia.babytalktranslator;

/**
 * Predicate that Linq.where uses to keep or drop each element.
 */
public interface Condition <T> {
	/**
	 * Return true if the condition is matched for objTest<br>
	 * Return false if not.
	 * @param objTest Object to perform the condition test on
	 * @return True or False if the condition is met or not met
	 */
	Boolean testCondition (T objTest);
}
