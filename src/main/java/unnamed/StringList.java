/*
 * Holds objects in an array that doubles when it is full, with size counting the used slots.
 * insert shifts the tail right and remove shifts it left. indexOf, contains and remove(Object)
 * compare by identity (==), not equals.
 */
package unnamed;

/**
 * A growable list of objects; size is the number of objects in it.
 */
public final class StringList {
	public int size;
	private Object[] elements;

	public StringList() {
		this(8);
	}

	public StringList(int capacity) {
		// Capacity is kept at least 1 so that doubling at size 0 still yields room; 0 would stay
		// 0.
		elements = new Object[Math.max(capacity, 1)];
	}

	public void add(Object element) {
		insert(size, element);
	}

	public void insert(int index, Object element) {
		if (size == elements.length) {
			Object[] grown = new Object[size * 2];
			System.arraycopy(elements, 0, grown, 0, size);
			elements = grown;
		}
		// index must lie in 0..size, where size appends; outside that range arraycopy throws.
		System.arraycopy(elements, index, elements, index + 1, size - index);
		elements[index] = element;
		size++;
	}

	public Object get(int index) {
		if (index < 0 || index >= size)
			throw new ArrayIndexOutOfBoundsException(index);
		return elements[index];
	}

	public int indexOf(Object element) {
		for (int i = 0; i < size; i++)
			if (elements[i] == element)
				return i;
		return -1;
	}

	public boolean contains(Object element) {
		return indexOf(element) != -1;
	}

	public Object remove(int index) {
		Object element = get(index);
		System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		// The freed slot is nulled so the list no longer refers to the removed object.
		elements[--size] = null;
		return element;
	}

	public boolean remove(Object element) {
		int index = indexOf(element);
		if (index == -1)
			return false;
		remove(index);
		return true;
	}

	public void clear() {
		for (int i = 0; i < size; i++)
			elements[i] = null;
		size = 0;
	}

	/** Copies the objects into dest, which must hold size of them, and returns it. */
	public Object[] toArray(Object[] dest) {
		// A dest shorter than size makes arraycopy throw.
		System.arraycopy(elements, 0, dest, 0, size);
		return dest;
	}
}
