;; check3(ptr, len): the flag's len UTF-16 code units lie at ptr in memory. It gives 1 when the
;; flag has 49 chars and chars 36 to the end are the expected tail, else 0.
(module
  (memory (export "memory") 1)
  ;; Passive, copied in by memory.init: GraalWasm on Java 17 fails on a data segment's offset
  ;; expression (it calls List.removeLast, which Java 21 added).
  (data $tail "w4sm3d_f0rth}")
  (func (export "check3") (param $ptr i32) (param $len i32) (result i32)
    (local $i i32)
    (if (i32.ne (local.get $len) (i32.const 49))
      (then (return (i32.const 0))))
    (memory.init $tail (i32.const 1024) (i32.const 0) (i32.const 13))
    (loop $next
      (if (i32.ne
            (i32.load16_u offset=72 (i32.add (local.get $ptr) (i32.shl (local.get $i) (i32.const 1))))
            (i32.load8_u offset=1024 (local.get $i)))
        (then (return (i32.const 0))))
      (local.set $i (i32.add (local.get $i) (i32.const 1)))
      (br_if $next (i32.lt_u (local.get $i) (i32.const 13))))
    (i32.const 1)))
