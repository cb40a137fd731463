/*
 * Minimal filter-and-collect wrapper over any Iterable. where runs eagerly, copying matches into a
 * new list that is wrapped again, so each chained call makes one pass.
 */
package net.pribetia.babytalktranslator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Linq <T> implements Iterable <T>{

	Iterable<T> source;
	
	public Linq (Iterable<T> source) {
		this.source = source;
	}
	
	public Linq<T> where (Condition<T> condition) {
		
		ArrayList<T> filtered = new ArrayList<T>();
		for (T t : source) {
			if (condition.testCondition(t)) 
				filtered.add(t);
		}
		
		return new Linq<T> (filtered);
	}

	@Override
	public Iterator<T> iterator() {
		return source.iterator();
	}
	
	public List<T> toList() {
		List<T> list = new ArrayList<T>();
		for (T t : source) list.add(t);
		return list;
	}
}
