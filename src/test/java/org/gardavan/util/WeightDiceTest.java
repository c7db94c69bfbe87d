/*
 * Throws a three-faced WeightDice 20000 times and checks that each face comes up in proportion to
 * its weight. It then checks that a zero weight and a dice with no faces are both rejected.
 */
package org.gardavan.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class WeightDiceTest {

    @Test
    void facesComeUpByWeight() {
        WeightDice dice = new WeightDice();
        dice.addSurface("a", 1.0);
        dice.addSurface("b", 3.0);
        dice.addSurface("c", 6.0);
        Map<Object, Integer> counts = new HashMap<Object, Integer>();
        int throwsCount = 20000;
        for (int i = 0; i < throwsCount; i++) {
            counts.merge(dice.dice(), 1, Integer::sum);
        }
        assertEquals(3, counts.size());
        // Weights 1, 3 and 6 sum to 10, so the expected shares are 0.1, 0.3 and 0.6. The
        // tolerances absorb the random spread of 20000 throws.
        assertEquals(0.1, counts.get("a") / (double) throwsCount, 0.03);
        assertEquals(0.3, counts.get("b") / (double) throwsCount, 0.05);
        assertEquals(0.6, counts.get("c") / (double) throwsCount, 0.05);

        assertThrows(IllegalArgumentException.class, () -> dice.addSurface("d", 0));
        assertThrows(IllegalStateException.class, () -> new WeightDice().dice());
    }
}
