/*
 * Checks that a Name entered with an owner can be found through the installed index manager until
 * destroy(), and that a Name dropped without destroy() leaves the static table after garbage
 * collection.
 */
package com.altevio.naming;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameTest {

	@Test
	void aNameIndexesItselfUntilDestroyed() {
		SimpleNameIndexManager manager = new SimpleNameIndexManager();
		Name.setNameIndexManager(manager);
		Object owner = new Object();
		Name name = new Name("conn1", owner);
		assertSame(owner, manager.find(name));
		assertNull(manager.find(new Name("conn2")));
		name.destroy();
		assertNull(manager.find(name));
		new Name("dropped", owner);
		// System.gc() only asks for a collection, so the loop tries up to 50 times until the table
		// is empty.
		for (int i = 0; i < 50 && !SimpleNameIndexManager._nameTable.isEmpty(); i++) System.gc();
		assertTrue(SimpleNameIndexManager._nameTable.isEmpty());
	}
}
