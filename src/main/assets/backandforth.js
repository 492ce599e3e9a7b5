// Glue for backandforth_bg.wasm: await wasm_bindgen(bytes) instantiates the module, and
// wasm_bindgen.check3(flag) gives whether the module's check3 accepts the flag.
var wasm_bindgen = (function () {
    let wasm;
    async function init(bytes) {
        wasm = (await WebAssembly.instantiate(bytes)).instance.exports;
        return wasm;
    }
    init.check3 = function (flag) {
        const chars = new Uint16Array(wasm.memory.buffer, 0, flag.length);
        for (let i = 0; i < flag.length; i++) {
            chars[i] = flag.charCodeAt(i);
        }
        return wasm.check3(0, flag.length) !== 0;
    };
    return init;
})();
