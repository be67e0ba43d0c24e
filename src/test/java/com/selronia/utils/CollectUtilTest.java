/*
 * Exercises CollectUtil's collection helpers against three fixed items whose groups, scores and
 * tags overlap on purpose, so ties, duplicate keys and collection keys all appear. Most tests pair
 * a List overload with its array twin and expect the same answer. The round-robin tests depend on
 * state that CollectUtil keeps between calls, so keyed tests build their keys from
 * System.nanoTime() to stay apart from other callers.
 */
package com.selronia.utils;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CollectUtilTest {

    /**
     * Test element with one key of each kind: name is unique, group and score repeat, and tags is
     * a collection for matching against several values.
     */
    static final class Item {
        final String name;
        final String group;
        final int score;
        final List<String> tags;

        Item(String name, String group, int score, String... tags) {
            this.name = name;
            this.group = group;
            this.score = score;
            // Arrays.asList gives a fixed-size view of the varargs, and an item built with no tags
            // gets an empty list rather than null.
            this.tags = Arrays.asList(tags);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * a and c share group g1, b and c share score 5, and a and b share tag y; the tests below lean
     * on these overlaps.
     */
    private final Item a = new Item("a", "g1", 3, "x", "y");
    private final Item b = new Item("b", "g2", 5, "y");
    private final Item c = new Item("c", "g1", 5, "z");
    /**
     * Kept in a mutable ArrayList because removeTakesOutEveryMatch shrinks it; under JUnit's
     * default lifecycle each test gets a fresh instance, so the other tests still see all three
     * items.
     */
    private final List<Item> items = new ArrayList<>(Arrays.asList(a, b, c));
    private final Item[] array = {a, b, c};

    @Test
    void toMapByKeyByKeyAndValueAndFromArray() {
        Map<String, Item> byName = CollectUtil.toMap(items, i -> i.name);
        assertEquals(3, byName.size());
        assertSame(b, byName.get("b"));
        Map<String, Integer> scores = CollectUtil.toMap(items, i -> i.name, i -> i.score);
        assertEquals(Integer.valueOf(3), scores.get("a"));
        assertEquals(Integer.valueOf(5), scores.get("c"));
        // the last element with a key wins
        assertSame(c, CollectUtil.toMap(array, i -> i.group).get("g1"));
    }

    @Test
    void toGroupKeepsInputOrderInEachGroup() {
        Map<String, List<Item>> groups = CollectUtil.toGroup(items, i -> i.group);
        // g1 holds a before c, the same order they have in items.
        assertEquals(Arrays.asList(a, c), groups.get("g1"));
        assertEquals(Collections.singletonList(b), groups.get("g2"));
        assertEquals(groups, CollectUtil.toGroup(array, i -> i.group));
    }

    @Test
    void nullInputGivesNull() {
        // The casts pick an overload; a bare null would make the call ambiguous between the List
        // and array forms.
        assertNull(CollectUtil.toMap((List<Item>) null, i -> i.name));
        assertNull(CollectUtil.toMap((List<Item>) null, i -> i.name, i -> i.score));
        assertNull(CollectUtil.toMap((Item[]) null, i -> i.name));
        assertNull(CollectUtil.toGroup((List<Item>) null, i -> i.group));
        assertNull(CollectUtil.toGroup((Item[]) null, i -> i.group));
    }

    @Test
    void getOneFindsTheFirstMatch() {
        // Both b and c score 5, and b comes first in items, so b is returned.
        assertSame(b, CollectUtil.getOne(items, i -> i.score, 5));
        // No item is named z (z is only a tag), so nothing matches and the result is null.
        assertNull(CollectUtil.getOne(items, i -> i.name, "z"));
        assertSame(c, CollectUtil.getOne(array, i -> i.name, "c"));
    }

    @Test
    void getArrProjectsAndFilters() {
        // Plain projection keeps order and duplicates, so g1 appears twice.
        assertEquals(Arrays.asList("g1", "g2", "g1"), CollectUtil.getArr(items, i -> i.group));
        assertEquals(Arrays.asList(a, c), CollectUtil.getArr(items, i -> i.group, "g1"));
        // a key that is a Collection matches when it holds one of the values; each element once
        assertEquals(Arrays.asList(a, b), CollectUtil.getArr(items, i -> i.tags, "y", "x"));
        // The result follows the order of items, not of the values: c is listed first, yet a comes
        // first.
        assertEquals(Arrays.asList(a, c), CollectUtil.getArr(items, i -> i.name, Arrays.asList("c", "a")));
        assertEquals(Collections.singletonList(c), CollectUtil.getArr(items, i -> i.tags, Collections.singletonList("z")));
    }

    @Test
    void getArrWithNoValuesGivesTheSameList() {
        // With no values to filter by, the input list itself is handed back, not a copy.
        assertSame(items, CollectUtil.getArr(items, i -> i.name, new String[0]));
        assertSame(items, CollectUtil.getArr(items, i -> i.name, (Iterable<String>) null));
        // An empty Iterable, unlike a null one or an empty array, filters down to nothing.
        assertTrue(CollectUtil.getArr(items, i -> i.name, Collections.<String>emptyList()).isEmpty());
    }

    @Test
    void getSetProjectsAndFilters() {
        assertEquals(CollectUtil.setOf("g1", "g2"), CollectUtil.getSet(items, i -> i.group));
        assertEquals(CollectUtil.setOf(3, 5), CollectUtil.getSet(array, i -> i.score));
        // The set holds the elements whose score is 5, not the scores.
        assertEquals(CollectUtil.setOf(b, c), CollectUtil.getSet(items, i -> i.score, 5));
        assertEquals(CollectUtil.setOf(a, b), CollectUtil.getSet(array, i -> i.tags, "y"));
        assertEquals(CollectUtil.setOf(a, c), CollectUtil.getSet(items, i -> i.tags, Arrays.asList("x", "z")));
        assertEquals(CollectUtil.setOf(b), CollectUtil.getSet(array, i -> i.name, Arrays.asList("b", "q")));
    }

    @Test
    void getSetWithNoValues() {
        // Unlike getArr, the list overload with no values yields an empty set.
        assertTrue(CollectUtil.getSet(items, i -> i.name, new String[0]).isEmpty());
        assertTrue(CollectUtil.getSet(items, i -> i.name, (Iterable<String>) null).isEmpty());
        Item[] withNull = {a, null, b};
        // The array overload with no values instead returns its elements as a set, and the null
        // element is left out, giving a and b.
        assertEquals(CollectUtil.setOf(a, b), CollectUtil.getSet(withNull, i -> i.name, new String[0]));
        assertEquals(CollectUtil.setOf(a, b), CollectUtil.getSet(withNull, i -> i.name, (Iterable<String>) null));
    }

    @Test
    void removeTakesOutEveryMatch() {
        // a2 is a separate object with the same name as a, so removal must go by key rather than
        // by identity.
        Item a2 = new Item("a", "g3", 1);
        List<Item> list = new ArrayList<>(Arrays.asList(a, b, a2, c));
        CollectUtil.remove(list, i -> i.name, "a", "c");
        assertEquals(Collections.singletonList(b), list);
        CollectUtil.remove(items, i -> i.group, Collections.singletonList("g1"));
        assertEquals(Collections.singletonList(b), items);
    }

    @Test
    void getValuesSkipsMissingAndNullValues() {
        Map<String, Integer> map = new HashMap<>();
        map.put("a", 1);
        map.put("b", null);
        map.put("c", 3);
        // Keys go c, b, z, a, a: c gives 3, b maps to null and z is absent so both are skipped,
        // and each a adds 1, giving 3, 1, 1 in key order with the repeat kept.
        assertEquals(Arrays.asList(3, 1, 1), CollectUtil.getValues(map, Arrays.asList("c", "b", "z", "a", "a")));
    }

    @Test
    void setOfAndListOfDropNulls() {
        // Set equality ignores order, so this only checks that the null and the repeated a are
        // gone.
        assertEquals(new LinkedHashSet<>(Arrays.asList("a", "b")), CollectUtil.setOf("a", null, "b", "a"));
        assertEquals(Arrays.asList("a", "b", "a"), CollectUtil.listOf("a", null, "b", "a"));
        LinkedHashSet<String> set = new LinkedHashSet<>(Collections.singleton("x"));
        // Passing a set first adds the rest into that set and returns it, again dropping the null.
        assertSame(set, CollectUtil.setOf(set, "y", null));
        assertEquals(new LinkedHashSet<>(Arrays.asList("x", "y")), set);
        List<String> list = new ArrayList<>(Collections.singleton("x"));
        assertSame(list, CollectUtil.listOf(list, null, "y"));
        assertEquals(Arrays.asList("x", "y"), list);
    }

    @Test
    void maxAndMinKeepTheEarliestOnATie() {
        // b and c tie on score 5; max keeps b because it comes earlier.
        assertSame(b, CollectUtil.max(items, i -> i.score));
        assertSame(a, CollectUtil.min(items, i -> i.score));
        // Any Comparable key works: a and c tie on g1 and a comes first.
        assertSame(a, CollectUtil.min(items, i -> i.group));
        assertSame(c, CollectUtil.max(Arrays.asList(a, c, b), i -> i.score));
    }

    @Test
    void fillReplacesEveryElement() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        assertSame(list, CollectUtil.fill(list, "x"));
        assertEquals(Arrays.asList("x", "x", "x"), list);
        // With a count, the result has that many copies whatever the list held before.
        assertEquals(Arrays.asList("y", "y", "y", "y", "y"), CollectUtil.fill(list, "y", 5));
        assertTrue(CollectUtil.fill(list, "z", 0).isEmpty());
    }

    @Test
    void distinctKeepsTheFirstPerKey() {
        // a is first in g1 and b first in g2; c, also in g1, is dropped.
        assertEquals(Arrays.asList(a, b), CollectUtil.distinct(items, i -> i.group));
    }

    @Test
    void containsComparesByEquals() {
        // new String makes a separate instance, so a pass shows equals is used, not ==.
        assertTrue(CollectUtil.contains(new String[]{"a", "b"}, new String("b")));
        assertFalse(CollectUtil.contains(new String[]{"a", "b"}, "c"));
    }

    @Test
    void nextRotatesAndWrapsRound() {
        // Starting at -1, each call advances the counter first and takes it modulo the size, so
        // the first call uses index 0.
        AtomicLong counter = new AtomicLong(-1);
        List<String> list = Arrays.asList("a", "b", "c");
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            seen.append(CollectUtil.next(list, counter));
        }
        // The four calls took indices 0, 1, 2 and 3, and 3 mod 3 wraps back to a.
        assertEquals("abca", seen.toString());
        assertNull(CollectUtil.next(Collections.<String>emptyList(), counter));
        assertNull(CollectUtil.next(null, counter));
        // Empty and null inputs leave the counter untouched, so the next call moves it to 4, and 4
        // mod 3 = 1 picks b.
        assertEquals(3, counter.get());
        // a collection that is not a List rotates in its iteration order
        assertEquals("b", CollectUtil.next(new LinkedHashSet<>(list), counter));
    }

    @Test
    void nextByKeyAndByCollectionShareOneRotation() {
        // Rotation state for a key outlives the test, so the nanoTime suffix keeps this key unused
        // by any earlier caller.
        String key = "nextByKey-" + System.nanoTime();
        List<String> list = Arrays.asList("p", "q");
        assertEquals("p", CollectUtil.next(key, list));
        assertEquals("q", CollectUtil.next(key, list));
        assertEquals("p", CollectUtil.next(key, list));
        // The unique first element keeps this list unequal to any list rotated before, since
        // next(Collection) keys its rotation by the collection's value.
        List<String> own = Arrays.asList("next-" + System.nanoTime(), "r");
        assertEquals(own.get(0), CollectUtil.next(own));
        // an equal list shares the rotation
        assertEquals("r", CollectUtil.next(new ArrayList<>(own)));
    }

    @Test
    void nextByKeyKeepsOneRotationAcrossThreads() throws Exception {
        String prefix = "threads-" + System.nanoTime() + "-";
        List<Integer> list = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // The latch holds all eight workers until every task is submitted, so they hit the same
        // keys together.
        CountDownLatch start = new CountDownLatch(1);
        List<Future<?>> done = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            done.add(pool.submit(() -> {
                start.await();
                for (int k = 0; k < 20000; k++) {
                    // Each worker advances each of the 20000 keys once, giving every key eight
                    // concurrent calls.
                    CollectUtil.next(prefix + k, list);
                }
                return null;
            }));
        }
        start.countDown();
        for (Future<?> f : done) {
            // get rethrows any exception raised in a worker and fails the test if one runs past
            // thirty seconds.
            f.get(30, TimeUnit.SECONDS);
        }
        pool.shutdown();
        // eight calls per key took indices 0 to 7, so the ninth gets the last element
        for (int k = 0; k < 20000; k++) {
            assertEquals(8, CollectUtil.next(prefix + k, list));
        }
    }

    @Test
    void randomPicksAnElement() {
        List<String> list = Arrays.asList("a", "b", "c");
        for (int i = 0; i < 20; i++) {
            // Only membership can be checked because the pick is random; the loop covers both the
            // List and the non-List path.
            assertTrue(list.contains(CollectUtil.random(list)));
            assertTrue(list.contains(CollectUtil.random(new LinkedHashSet<>(list))));
        }
        assertNull(CollectUtil.random(Collections.emptyList()));
    }
}
