/*
 * Picks one of the added surfaces at random with probability proportional to its weight.
 */
package org.gardavan.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.Validate;

/**
 * 模拟掷骰子过程，不过面的数量可以不是6面，且每个面的权值（重量）可以按不同比重切分
 *
 *
 */
public class WeightDice {
    protected double sum = 0.0;

    protected Map<Range, Object> surfaceMap = new HashMap<Range, Object>();

    protected Random random;

    /**
     * 给当前骰子添加1个面值，并同时指定面值的权重值
     * @param surface
     * @param weight
     */
    public void addSurface(Object surface, double weight) {
        Validate.isTrue(weight > 0.0, "Weight should be more than 0!");
        // Each surface owns the next span of [0, sum]; weights 1 and 3 give spans 0 to 1 and 1 to
        // 4.
        Range range = Range.between(sum, sum + weight);
        sum += weight;
        surfaceMap.put(range, surface);
    }

    /**
     * 掷骰子，获取经过当前掷骰子后的面值
     * @return
     */
    public Object dice() {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        // d falls in [0, sum), so with those weights the second surface comes up about three times
        // in four.
        double d = random.nextDouble() * sum;
        for (Map.Entry<Range, Object> entry : surfaceMap.entrySet()) {
            if (entry.getKey().contains(d)) {
                return entry.getValue();
            }
        }
        // Reached when no surface was added, as sum is then 0 and the map empty.
        throw new IllegalStateException("Invalid state!");
    }
}
